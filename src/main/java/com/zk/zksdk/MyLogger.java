/*
 * Declares an empty class with no members or behavior.
 */
package com.zk.zksdk;

public class MyLogger
{
}

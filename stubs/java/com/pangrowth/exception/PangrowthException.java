// Stand-in for Pangrowth's PangrowthException: a failed attribution report.
package com.pangrowth.exception;

public class PangrowthException extends Exception {
}

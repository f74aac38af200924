/* Stand-in for the OAID SDK's native library libmsaoaidsec, which OAIDHelper.inst() loads.
 * The SDK's Java stand-in (stubs/java/com/bun/miitmdid) does the work; this library holds nothing. */

/*
 * Declares one public static int constant, _all, set to zero.
 */
package app.bridavex.taskeep.timecard;

public class BR {
  public static final int _all = 0;
}

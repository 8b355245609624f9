/*
 * Declares an empty public class, with unused warnings suppressed on it.
 */
package app.bridavex.taskeep.timecard;

@SuppressWarnings(("unused"))
public class DataBindingTriggerClass {
}

package ir.bridavex.standardcomponent.constants

/** Kind of tag put into a text, which picks its icon. */
enum class AddedViewToTextType {
    MEMBER, TASK, SUB_TASK, FILE
}

/*
 * Two constants, Full and Mini, with no fields or behavior of their own.
 */
package iran.tikapp.tik.models;

public enum CommentType {
    Full,
    Mini
}

/*
 * The three outcomes of a resolved link: do nothing, switch a MainActivity tab, or start an
 * activity.
 */
package iran.tikapp.tik.util;

public enum LinkType {
    None,
    Tab,
    OpenActivity
}

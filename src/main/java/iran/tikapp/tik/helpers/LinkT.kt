/*
 * Lists the three kinds of action a resolved link can take.
 */
package iran.tikapp.tik.helpers

enum class LinkT(){
    None,
    Tab,
    OpenActivity
}

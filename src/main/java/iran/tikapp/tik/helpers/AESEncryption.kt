/*
 * An empty singleton object that declares no members or behavior.
 */
package iran.tikapp.tik.helpers

object AESEncryption {

}

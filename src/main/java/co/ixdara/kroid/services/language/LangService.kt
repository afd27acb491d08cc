/*
 * Declares an empty LangService class with no members or behavior.
 */
package co.ixdara.kroid.services.language

class LangService

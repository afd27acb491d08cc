/*
 * Adds a run extension to any RxJava Observable; its body is empty, so calling it has no effect.
 */
package co.ixdara.kroid.extentions

import io.reactivex.Observable

fun <T> Observable<T>.run(){

}

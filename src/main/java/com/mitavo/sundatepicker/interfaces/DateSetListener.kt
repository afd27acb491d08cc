/*
 * Callback receiving a chosen date as a nullable Calendar plus separate day, month and year.
 */
package com.mitavo.sundatepicker.interfaces

import java.util.Calendar

interface DateSetListener {
    fun onDateSet(id: Int, calendar: Calendar?, day: Int, month: Int, year: Int)
}

/*
 * Declares the date state a picker exposes: editable day, month and year, read-only name arrays,
 * and an optional DateItem.
 */
package com.mitavo.sundatepicker.interfaces

import com.mitavo.sundatepicker.components.DateItem

interface DateInterface {
    var month: Int
    var day: Int
    var year: Int
    val currentYear: Int
    val weekDays: Array<String>
    val months: Array<String>

    var dateItem: DateItem?

    fun setDay(day: Int, month: Int, year: Int)

    fun setDate(day: Int, month: Int, year: Int)
}

/*
 * Parses a billing period string such as P3M once in the constructor into a unit count, a unit
 * name and code, and an approximate length in days; rejected input leaves each value at zero or
 * empty.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model

class Period (periodStr: String) {
    private val periodText = periodStr.trim()

    var totalDays:Int = 0
        private set
    var unitName:String = ""
        private set
    private var unitCode:Int = 0
    var count:Int = 0
        private set

    init {
        run {
        val strLen = periodText.length

        // Text under three characters, or not starting with P in either case, skips all parsing.
        if (strLen < 3 || Character.toUpperCase(periodText[0]) != 'P'){
            return@run
        }

        var numOfDaysPerUnit = 0

        // Months count as 30 days and years as 365; any other final letter keeps zero days per
        // unit.
        when(Character.toUpperCase(periodText[strLen - 1])){
            'D' -> {
                unitCode = PeriodDateType.DAY
                unitName =  PeriodDateTypeStr.DAY
                numOfDaysPerUnit = 1
            }
            'W' -> {
                numOfDaysPerUnit = 7
                unitCode = PeriodDateType.WEEK
                unitName =  PeriodDateTypeStr.WEEK
            }
            'M' -> {
                numOfDaysPerUnit = 30
                unitCode = PeriodDateType.MONTH
                unitName =  PeriodDateTypeStr.MONTH
            }
            'Y' -> {
                numOfDaysPerUnit = 365
                unitCode = PeriodDateType.YEAR
                unitName =  PeriodDateTypeStr.YEAR
            }
        }

        val numPart = periodText.substring(1, strLen - 1)
        val numOfUnit = numPart.toIntOrNull()

        if (numOfUnit != null) {
            // P3M gives count 3 and totalDays 90; a non-numeric middle sets neither.
            totalDays = numOfUnit * numOfDaysPerUnit
            count = numOfUnit
        }
        }
    }
}

/*
 * The test tags of the program's elements that tests look up.
 */
package ixlavik

object TestTags {

    object FitEditor {

        /** The row of the fitted implant at [index] in the fit's list of implants. */
        fun implantRow(index: Int) = "implant-row-$index"
    }
}

package weather.util

object MathUtils {

    /**
     * Maps value linearly from [inMin, inMax] onto [outMin, outMax].
     */
    fun mapRange(inMin: Int, inMax: Int, outMin: Float, outMax: Float, value: Int): Float =
        outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin)
}

package app.random

import java.util.Random

/** A source of random numbers. */
abstract class RandomSource {
    abstract fun getRandom(): Random

    /** A number from 0 to 99. */
    abstract fun nextRandomInt(): Int
}

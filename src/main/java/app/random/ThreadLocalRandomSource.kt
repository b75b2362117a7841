/*
 * RandomSource backed by the calling thread's ThreadLocalRandom; nextRandomInt returns 0 to 99
 * inclusive.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun getRandom(): Random = ThreadLocalRandom.current()

    override fun nextRandomInt(): Int = ThreadLocalRandom.current().nextInt(0, 100)
}

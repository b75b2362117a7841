/*
 * Checks that ThreadLocalRandomSource draws 10,000 values covering exactly 0 through 99, and that
 * it hands back the calling thread's ThreadLocalRandom.
 */
package app.random

import org.junit.Assert.*
import org.junit.Test
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSourceTest {
    @Test
    fun drawsSpanZeroToNinetyNineFromTheThreadsGenerator() {
        val source = ThreadLocalRandomSource()
        val draws = List(10000) { source.nextRandomInt() }
        assertEquals(0, draws.min())
        assertEquals(99, draws.max())
        assertSame(ThreadLocalRandom.current(), source.getRandom())
    }
}

package activity

import kotlin.random.Random

public object RandomRequestCodeSupplier : () -> Int {
    // Random value between 65536 and Int.MAX_VALUE inclusive.
    override fun invoke(): Int {
        // The bound 2147418112 plus 65536 is exactly 2^31, so the sum never overflows.
        return Random.nextInt(2147418112) + 65536
    }
}

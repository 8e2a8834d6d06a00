/*
 * Mutable pair of two nullable values with value equality: two pairs are equal when both elements
 * match under ObjectUtils.equals. The hash XORs the two element hashes, counting null as 0.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class Pair2<F, S> {

    @Nullable
    public F first;
    @Nullable
    public S second;

    public Pair2(@Nullable F obj, @Nullable S obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Pair2)) {
            return false;
        }

        Pair2<?, ?> pair = (Pair2<?, ?>) obj;
        return ObjectUtils.equals(pair.first, this.first) && ObjectUtils.equals(pair.second, this.second);
    }

    @Override
    public final int hashCode() {
        F f = this.first;
        int i = 0;
        int hashCode = f == null ? 0 : f.hashCode();
        S s = this.second;
        if (s != null) {
            i = s.hashCode();
        }
        // XOR gives (a, b) and (b, a) the same hash, and gives (x, x) a hash of 0. The fields are
        // public and mutable, so changing them after the pair is placed in a hash set changes its
        // hash.
        return hashCode ^ i;
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}

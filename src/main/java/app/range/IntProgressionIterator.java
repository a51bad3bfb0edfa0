/*
 * Iterates the ints start, start + step, and onward up to end, both ends included, as a read-only
 * Iterator whose remove always throws.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator {



    public final int nextInt() {

        int value = current;

        // end must be reachable from start in whole steps, because hasMore clears only when the
        // value equal to end is handed out. For (1, 5, 2) the calls return 1, 3, 5 and then throw
        // NoSuchElementException.
        if (value == end) {

            if (!hasMore) {

                throw new NoSuchElementException();

            }

            hasMore = false;

        } else {

            current += step;

        }

        return value;
    }



    public final void throwUnsupported() {

        throw new UnsupportedOperationException("Operation is not supported for read-only collection");

    }



    public boolean hasMore;

    public final int end;

    public final int step;

    public int current;



    public IntProgressionIterator(int start, int end, int step) {

        super();

        this.step = step;

        this.end = end;

        boolean empty;

        // A positive step is empty when start > end, any other step when start < end; an empty
        // iterator parks current at end with hasMore false.
        if (step > 0) {

            empty = start > end;

        } else {

            empty = start < end;

        }

        this.hasMore = !empty;

        this.current = this.hasMore ? start : end;

    }



    public final Object nextAsObject() {

        return this.nextInt();

    }



    public final boolean hasNext() {

        return this.hasMore;

    }



    public final void remove() {

        this.throwUnsupported();

    }



    public final Object next() {

        return this.nextAsObject();

    }

}

package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator, ReadOnlyMarker {
        public int index;
        public final Object[] items;

        public ArrayIterator(Object[] array) {
                this.items = array;
        }

        public boolean hasNext() {
                return this.index < this.items.length;
        }

        /**
         * The index is advanced before the read. On overrun it is stepped back so hasNext stays
         * false and the caller gets NoSuchElementException.
         */
        public Object next() {
                try {
                        return this.items[this.index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                        this.index--;
                        throw new NoSuchElementException(e.getMessage());
                }
        }

        public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
}

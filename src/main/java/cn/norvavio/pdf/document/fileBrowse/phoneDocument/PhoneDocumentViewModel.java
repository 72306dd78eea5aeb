/*
 * Tracks the current folder position as an observable chain of path nodes linked both ways. append
 * extends the chain from its tail, depth counts parent hops back to the root, and nodes compare
 * equal by name alone.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

public final class PhoneDocumentViewModel extends AndroidViewModel {

    public final ObservableField<PhoneDocumentViewModel.PathNode> currentPath = new ObservableField<>();

    public PhoneDocumentViewModel(@NonNull Application application) {
        super(application);
    }

    static class PathNode {

        PathNode parent;
        PathNode child;
        String name;

        PathNode(PathNode parent, PathNode child, String title) {
            this.parent = parent;
            this.child = child;
            this.name = title;
        }

        static PathNode append(PathNode tail, String title) {
            if (tail == null) {
                return new PathNode(null, null, title);
            } else {
                PathNode child = new PathNode(tail, null, title);
                // The tail's child link is overwritten, so any node that followed the tail before
                // is no longer reachable from it.
                tail.child = child;
                return child;
            }
        }

        /**
         * Counts parent links above n: for root, a, b, depth(b) is 2, depth(root) is 0, and
         * depth(null) is 0.
         */
        static int depth(PathNode n) {
            int c = 0;
            while (true) {
                if (n == null) break;
                n = n.parent;
                if (n == null) break;
                ++c;
            }
            return c;
        }

        /**
         * Only the names are compared, so two nodes with the same name at different depths are
         * equal.
         */
        @Override
        public boolean equals(Object e) {
            if (e == null || !(e instanceof PathNode)) {
                return false;
            }
            PathNode p = (PathNode) e;
            return TextUtils.equals(p.name, name);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

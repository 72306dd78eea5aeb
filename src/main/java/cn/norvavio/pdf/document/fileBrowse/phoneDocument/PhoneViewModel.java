/*
 * Holds the current place in phone-folder browsing as an observable chain of linked path nodes.
 * Each append links a new node below its parent, and setting the field notifies bound observers of
 * the new deepest node.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.databinding.ObservableField;
import androidx.annotation.NonNull;
import android.text.TextUtils;

public final class PhoneViewModel extends AndroidViewModel {
    /**
     * Stays null until the first node is set; it holds the node for the folder now shown.
     */
    public final ObservableField<PathNode> path = new ObservableField<>();

    public PhoneViewModel(@NonNull Application application) {
        super(application);
    }

    // One step of the browsed folder chain, linked to its parent and child.
    static class PathNode {
        PathNode parent;
        PathNode next;
        String label;

        /**
         * The second argument is not stored, so child links are set only by append.
         */
        PathNode(PathNode p, PathNode n, String label) {
            this.parent = p;
            this.label = label;
        }

        /**
         * A null parent starts a new chain. Otherwise the new node is also stored as the parent's
         * next, replacing any earlier child.
         */
        static PathNode append(PathNode parent, String path) {
            if (parent == null) {
                return new PathNode(null, null, path);
            } else {
                return parent.next = new PathNode(parent, null, path);
            }
        }

        @Override
        public boolean equals(Object obj) {
            // Equality compares labels only, so nodes at different depths with the same label
            // count as equal.
            return obj != null && obj instanceof PathNode && TextUtils.equals(((PathNode) obj).label, label);
        }

        @Override
        public String toString() {
            return label;
        }

        // Number of ancestors above the given node.
        static int depth(PathNode node) {
            // Counts only the steps that reach a parent. For a chain root → a → b, depth(b) is 2,
            // while depth(root) and depth(null) are both 0.
            int count = 0;
            while (node != null) {
                node = node.parent;
                if (node == null) {
                    break;
                }
                ++count;
            }
            return count;
        }
    }
}

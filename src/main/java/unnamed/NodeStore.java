/*
 * Obtains TreeNodes for a descriptor, stores values on nodes, and merges nodes or values into
 * Elements.
 */
package unnamed;

public interface NodeStore {

    Element mergeNode(TreeNode diff, Element begin, Element end);

    Element mergeValue(TreeNode diff, Object value, int begin, Element end);

    TreeNode obtainNode(Descriptor descriptor, int capacity);

    void putValue(TreeNode node, Element attr, Object value);
}

/*
 * Binary tree node. One constructor makes a leaf holding a key, the other an inner node holding
 * left and right children; both store a short value, and key stays null for inner nodes.
 */
package unnamed;

final class TrieNode {
    public TrieNode left;

    public TrieNode right;

    public String key;

    public short value;

    public TrieNode(String key, short value) {
        this.key = key;
        this.value = value;
    }

    public TrieNode(TrieNode left, TrieNode right, short value) {
        this.left = left;
        this.right = right;
        this.value = value;
    }
}

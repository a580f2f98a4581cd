/*
 * A singly linked node whose only field is the reference to its successor.
 */
package app.shop;

/**
 * A node of LinkedQueue.
 */
final class Node {

    Node next;
}

/*
 * Holds a runnable class whose main method does nothing.
 */
package net.evvinia.frameitems;

public class Test {
    /**
     * Command-line arguments are ignored and the method returns immediately.
     */
    public static void main(String[] args) {
    }
}

package org.bukkit.command;

/**
 * Stand-in for the server console: what it is sent is printed.
 */
public class ConsoleCommandSender implements CommandSender {

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }
}

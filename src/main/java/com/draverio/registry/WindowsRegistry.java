package com.draverio.registry;

/**
 * A class which has native methods to modify the windows registry.
 * Native methods are provided by the JniRegistry library.
 */
public class WindowsRegistry
{
    static
    {
        // Throws UnsatisfiedLinkError at class load if JniRegistry is not on java.library.path.
        System.loadLibrary("JniRegistry");
    }

    public native int DeleteLocalMachineKey(String keyPath);

    public native int CreateLocalMachineKey(String keyPath, String keyName, String keyValue);
}

package com.unity3d.player;

/**
 * Stand-in for the Unity engine: prints each message that would go to a Unity object.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String obj, String method, String msg) {
		System.out.println(obj + "." + method + ": " + msg);
	}
}

/*
 * Entry point that only prints a fixed test line to standard output.
 */
package com.dranotia.unix.drivers.jprint.setup;

public class JPrintSetup {

	
	public static void main(String[] args) {
			System.out.println("\nTesting :This is from Main Class JPrintSetup\n");
	}
}

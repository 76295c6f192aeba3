/*
 * Prints the fixed string 1.6 to standard output when run as a program.
 */
package air.it.comesipronuncia.csp.pirlite;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("1.6");
	}
}

/*
 * Holds integer resource identifiers as static final constants, each assigned once when the nested
 * class is initialized.
 */
package com.google.android.gms.ads.b;

public final class a {

    // Generated resource identifiers.
    public static final class a_2 {
        public static final int s1;
        public static final int s2;
        public static final int s3;
        public static final int s4;
        public static final int s5;
        public static final int s6;
        public static final int s7;

        static {
            // Assigning these in a static block rather than inline means they are not compile-time
            // constants, so other classes read them at run time instead of copying the values.
            s1 = 2131624009;
            s2 = 2131624010;
            s3 = 2131624011;
            s4 = 2131624012;
            s5 = 2131624013;
            s6 = 2131624014;
            s7 = 2131624015;
        }
    }
}

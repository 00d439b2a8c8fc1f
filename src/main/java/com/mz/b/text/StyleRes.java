/*
 * Lists ten named int style constants, from Theme_billing_dialog at 2131361792 to popup at
 * 2131361801.
 */
package com.mz.b.text;

public final class StyleRes {
    
    public static final int cooeethem = 2131361800;
    
    public static final int result = 2131361798;
    
    public static final int popup = 2131361801;
    
    public static final int loding = 2131361799;
    
    public static final int game = 2131361797;
    
    public static final int Theme_billing_dialog = 2131361792;
    
    /**
     * mydialog_duobao (2131361794) sits between mydialog and mydialog2, so suffix order does not
     * follow numeric order.
     */
    public static final int mydialog2 = 2131361795;
    public static final int mydialog = 2131361793;
    public static final int mydialog_duobao = 2131361794;
    public static final int mydialog3 = 2131361796;
    
}

/*
 * Checks a chain of text fields for blank input and toasts only the first blank field's message.
 * The blank flag stays set once any field in the chain is blank, so getIskong reports the whole
 * chain.
 */
package com.solranex.refractoryexperts.util;

import android.widget.EditText;

public class EditViewToNull {
    private static  EditViewToNull editViewToNull;
    public  String toast=null;
    private boolean iskong=false;


    /**
     * Each call replaces the shared instance, so a new validation chain starts with a cleared flag
     * and no stored message.
     */
    public static EditViewToNull newInstance(){
        editViewToNull=new EditViewToNull();
        return editViewToNull;
    }

    private EditViewToNull() {
        iskong=false;
    }
    public EditViewToNull isNull(EditText myEditText, String message){


        // Whitespace-only input counts as blank because the text is trimmed before its length is
        // checked.
        if(myEditText.getText().toString().trim().length()<1){
            iskong=true;
        }else {
            if(!iskong)
                iskong=false;
        }
        // Only the first blank field's message is stored and shown; later blank fields in the same
        // chain are skipped because toast is no longer null.
        if(toast==null && iskong){
            toast=message;
            CustomToast.showToast(message);
        }

        return editViewToNull;
    }
    public boolean getIskong(){
        return iskong;
    }


}

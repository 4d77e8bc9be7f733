/*
 * Event records naming an owner, an action and an optional child object or string; every
 * constructor appends the new record to a shared static list.
 */
package obderio.UI;

import java.util.ArrayList;

public class UIActions {

public static enum ACTION { SAVEDIRECT, DATETIMECHANGED, TABCHANGED };
/**
 * Shared by all owners, and grows by one with each new event.
 */
public static ArrayList<UIActions> igelblade = new ArrayList<UIActions>();

public Object o;
public Object child = null;
public ACTION action;
public String spec1;

public UIActions(Object own, ACTION act) {
    o = own;
    action = act;
    child = null;
    igelblade.add(this);
}

public UIActions(Object own, ACTION act, Object ch) {
    o = own;
    action = act;
    child = ch;
    igelblade.add(this);
}

public UIActions(Object own, ACTION act, String sp1) {
    o = own;
    action = act;
    spec1 = sp1;
    igelblade.add(this);
}

}//class

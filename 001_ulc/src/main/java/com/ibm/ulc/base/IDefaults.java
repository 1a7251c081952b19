/*
 * Holds the library's shared constants as plain int, char and String values, grouped by the
 * feature they configure, such as forms, tables, lists, trees, transport errors, box layout, file
 * dialogs, triggers and scrollbars. Each group works like a small enumeration. Values are unique
 * only within a group: many groups restart at 0 or 1, so a number means something only when you
 * know which group it came from. The list, tree and file groups copy Swing's own constants, so
 * those values can be passed straight to Swing components.
 */
package com.ibm.ulc.base;

import javax.swing.JFileChooser;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Contains some constants.
 */
public interface IDefaults
{
	
    final public static int FORM_NOTIFICATION_IMMEDIATE = 0;
    final public static int FORM_NOTIFICATION_ON_FOCUS_CHANGE = 1;
    final public static int FORM_NOTIFICATION_ON_REQUEST = 2;

    final public static int TABLE_AUTO_RESIZE_OFF = 0;
    final public static int TABLE_AUTO_RESIZE_LAST_COLUMN = 1;
    final public static int TABLE_AUTO_RESIZE_ALL_COLUMNS = 2;

    /**
     * There is no 0 here, unlike the neighbouring groups, so 0 is not a valid edit-update mode.
     */
    final public static int TABLE_EDIT_UPDATE_ON_FOCUS_CHANGE = 1;
    final public static int TABLE_EDIT_UPDATE_ON_REQUEST = 2;
    final public static int TABLE_EDIT_UPDATE_ON_ROW_CHANGE = 3;

    final public static int FORM_MODEL_UNSPECIFIED = 0;
    final public static int FORM_MODEL_INVALID = 1;
    final public static int FORM_MODEL_CHANGED = 2;
    final public static int FORM_MODEL_ABOUT_TO_SAVE = 3;

    /**
     * These equal Swing's ListSelectionModel values, so changing them would break any direct
     * hand-off to a JList or JTable selection model.
     */
    final public static int LIST_SINGLE_SELECTION = ListSelectionModel.SINGLE_SELECTION;
    final public static int LIST_SINGLE_INTERVAL_SELECTION = ListSelectionModel.SINGLE_INTERVAL_SELECTION;
    final public static int LIST_MULTIPLE_INTERVAL_SELECTION = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    
    final public static int TABLE_MODEL_CONTENTS_CHANGED = 0;
    final public static int TABLE_MODEL_ROWS_ADDED = 1;
    final public static int TABLE_MODEL_ROWS_REMOVED = 2;
    final public static int TABLE_MODEL_ROWS_CHANGED = 3;
    final public static int TABLE_MODEL_CELL_CHANGED = 4;

    final public static int TREE_SINGLE_SELECTION = TreeSelectionModel.SINGLE_TREE_SELECTION;
    final public static int TREE_CONTIGUOUS_SELECTION = TreeSelectionModel.CONTIGUOUS_TREE_SELECTION;
    final public static int TREE_DISCONTIGUOUS_SELECTION = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION;
    
    /**
     * These codes are not contiguous (0, 1, 2, 10, 20), so don't treat them as array indexes or as
     * a range to check.
     */
    final public static int TRANSPORT_EX_UNKNOWN_REASON = 0;
    final public static int TRANSPORT_EX_INIT_CONNECTION_EXCEPTION = 1;
    final public static int TRANSPORT_EX_INIT_CONNECTION_ERROR = 2;
    final public static int TRANSPORT_EX_CONNECTION_INTERRUPTED = 10;
    final public static int TRANSPORT_EX_INIT_SERVER_EXCEPTION = 20;

    /**
     * Each two-letter code is a horizontal part (e, l, c or r) followed by a vertical part (e, t,
     * c or b), as the constant names show; for example "rb" is right-bottom and "ee" is expand in
     * both directions.
     */
    final public static String BOX_EXPAND_EXPAND = "ee";
    final public static String BOX_EXPAND_TOP = "et";
    final public static String BOX_EXPAND_CENTER = "ec";
    final public static String BOX_EXPAND_BOTTOM = "eb";
    final public static String BOX_LEFT_EXPAND = "le";
    final public static String BOX_LEFT_TOP = "lt";
    final public static String BOX_LEFT_CENTER = "lc";
    final public static String BOX_LEFT_BOTTOM = "lb";
    final public static String BOX_CENTER_EXPAND = "ce";
    final public static String BOX_CENTER_TOP = "ct";
    final public static String BOX_CENTER_CENTER = "cc";
    final public static String BOX_CENTER_BOTTOM = "cb";
    final public static String BOX_RIGHT_EXPAND = "re";
    final public static String BOX_RIGHT_TOP = "rt";
    final public static String BOX_RIGHT_CENTER = "rc";
    final public static String BOX_RIGHT_BOTTOM = "rb";

    /**
     * These int positions are a separate scheme from the two-letter strings above; BOX_CENTER here
     * is the int 0, not "cc".
     */
    final public static int BOX_CENTER = 0;
    final public static int BOX_TOP = 1;
    final public static int BOX_LEFT = 2;
    final public static int BOX_BOTTOM = 3;
    final public static int BOX_RIGHT = 4;

    /**
     * The dialog types, result options and selection modes below all copy JFileChooser's
     * constants, so they can be passed to or compared with a chooser unchanged.
     */
    final public static int FILE_OPEN_DIALOG = JFileChooser.OPEN_DIALOG;
    final public static int FILE_SAVE_DIALOG = JFileChooser.SAVE_DIALOG;
    final public static int FILE_CUSTOM_DIALOG = JFileChooser.CUSTOM_DIALOG;

    final public static int FILE_CANCEL_OPTION = JFileChooser.CANCEL_OPTION;
    final public static int FILE_APPROVE_OPTION = JFileChooser.APPROVE_OPTION;
    final public static int FILE_ERROR_OPTION = JFileChooser.ERROR_OPTION;

    final public static int FILE_FILES_ONLY = JFileChooser.FILES_ONLY;
    final public static int FILE_DIRECTORIES_ONLY = JFileChooser.DIRECTORIES_ONLY;
    final public static int FILE_FILES_AND_DIRECTORIES = JFileChooser.FILES_AND_DIRECTORIES;

    final public static int MANDATORY_STYLE_BACKGROUND = 0;
	final public static int MANDATORY_STYLE_BORDERED = 1;

	/**
	 * This is a single character, kept as a char rather than a String.
	 */
	final public static char MNEMONIC_INDICATOR = '~';

    /**
     * The first five values give a trigger's scope.
     */
    final public static int TRIGGER_ALL_SHELLS                 = 0;
    final public static int TRIGGER_SHELL                      = 1;
    final public static int TRIGGER_WIDGET                     = 2;
    final public static int TRIGGER_CHILD_WIDGETS              = 3;
    final public static int TRIGGER_USER_DEFINED               = 4;
    /**
     * These values reuse 1 to 3 from the scope values above, so a scope and an event kind can't be
     * told apart by number alone. ON_ACTION_AND_SELECTION, at 3, equals ON_ACTION plus
     * ON_SELECTION (1 + 2).
     */
    final public static int TRIGGER_ON_ACTION                  = 1;
    final public static int TRIGGER_ON_SELECTION               = 2;
    final public static int TRIGGER_ON_ACTION_AND_SELECTION    = 3;

    final public static int SCROLLBARS_AS_NEEDED = 0;
    final public static int SCROLLBARS_ALWAYS = 1;
    final public static int SCROLLBARS_NEVER = 2;

    final public static String TREETABLE_FIRST_COLUMN_ATTRIBUTE_NAME = "ulcFirstColumnAttr";
    
    final public static String MIN_JVM_VERSION = "1.2"; 
}

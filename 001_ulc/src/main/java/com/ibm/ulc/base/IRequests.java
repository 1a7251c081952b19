/*
 * Defines the shared vocabulary of string keys for building and reading requests: command names,
 * event names, widget type names, argument names and font names, grouped by the prefixes CMD_,
 * EVENT_, TYPE_, ARG_ and FONT_. Every member is a compile-time String constant, so the compiler
 * copies each value into every class that uses it, and a changed value takes effect in callers
 * only once they are recompiled. Some values are shared by two or more constants, within a group
 * or across groups, so code that matches on the string alone cannot tell those names apart; the
 * comments below point out these overlaps.
 */
package com.ibm.ulc.base;

/**
 * <code>IRequests</code> holds the string constants for commands, events,
 * widget types and argument names used in requests.
 */
public interface IRequests {

	/** The commands */
	public static final String CMD_ECHO = "echo";

	/**
	 * Interface fields are implicitly public, static and final, so the explicit modifiers change
	 * nothing. A class that implements IRequests can use every name here without qualifying it.
	 */
	public static final String CMD_TERMINATE = "terminate";

	public static final String CMD_SHOW_DOC = "showDoc";

	/**
	 * The value "init" is also the value of EVENT_INITIALIZE, so a string comparison treats the
	 * command and the event as the same name.
	 */
	public static final String CMD_INITIALIZE = "init";

	public static final String CMD_SHOW_TAB = "showTab";

	public static final String CMD_SHOWN = "shown";

	/**
	 * Same value, "synch", as EVENT_SYNCHRONIZE; only the constant's group, not its string, tells
	 * the command from the event.
	 */
	public static final String CMD_SYNCHRONIZE = "synch";

	/**
	 * Shares "getLook" with EVENT_GET_LOOK. CMD_SET_LOOK below is a different string, so getting
	 * and setting stay distinct.
	 */
	public static final String CMD_GET_LOOK = "getLook";

	public static final String CMD_SET_LOOK = "setLook";

	/**
	 * Identical to EVENT_GET_LOOK_AND_FEELS; both hold "getInstalledLookAndFeels".
	 */
	public static final String CMD_GET_LOOK_AND_FEELS = "getInstalledLookAndFeels";

	/**
	 * Identical to EVENT_GET_USER_PARAMETER; both hold "getUserParameter".
	 */
	public static final String CMD_GET_USER_PARAMETER = "getUserParameter";

	public static final String CMD_RESET = "reset";

	public static final String CMD_HANDLE_BUNDLED_REQUESTS = "handleBundledRequests";

	// widget commands
	public static final String CMD_ADD_MULTIPLE_WIDGETS = "addMany";

	/**
	 * "add" is a prefix of CMD_ADD_MULTIPLE_WIDGETS ("addMany"), so matching must compare whole
	 * strings; a startsWith test on "add" would also accept the multiple form.
	 */
	public static final String CMD_ADD_WIDGET = "add";

	/**
	 * As with the add pair, "remove" is a prefix of CMD_REMOVE_MULTIPLE_WIDGETS ("removeMany"), so
	 * compare the full value.
	 */
	public static final String CMD_REMOVE_WIDGET = "remove";

	public static final String CMD_REMOVE_MULTIPLE_WIDGETS = "removeMany";

	/**
	 * "setPage" is also the start of EVENT_LINK_ERROR ("setPageError"); only an exact comparison
	 * separates the two.
	 */
	public static final String CMD_SET_PAGE = "setPage";

	public static final String CMD_ACCEPT = "accept";

	public static final String CMD_REJECT = "reject";

	public static final String CMD_MOVE = "move";

	public static final String CMD_RESIZE = "resize";

	public static final String CMD_NEW = "new";

	public static final String CMD_KILL = "kill";

	public static final String CMD_REQUEST_FOCUS = "requestFocus";

	public static final String CMD_SET_ROOT_VISIBLE = "setRootVisible";

	public static final String CMD_ROWS_CHANGED = "rowsChanged";

	public static final String CMD_ALL_CHANGED = "allChanged";

	public static final String CMD_CONTENTS_CHANGED = "contentsChanged";

	public static final String CMD_SEND_ALL_CHILDREN = "sendAllChildren";

	public static final String CMD_INSERT = "insert";

	public static final String CMD_ENSURE_NODE_IS_VISIBLE = "ensureNodeIsVisible";

	/**
	 * "insertChildren" is a prefix of the next constant's value, "insertChildrenImmediately", so
	 * prefix matching would confuse the two.
	 */
	public static final String CMD_INSERT_CHILDREN = "insertChildren";

	public static final String CMD_INSERT_CHILDREN_IMMEADIATELY = "insertChildrenImmediately";

	public static final String CMD_DELETE_CHILDREN = "deleteChildren";

	public static final String CMD_ENSURE_OBJECT_IS_VISIBLE = "ensureObjectIsVisible";

	public static final String CMD_SET_ROW_HEIGHT = "setRowHeight";

	public static final String CMD_SET_ITEM_LIST = "setItemList";

	// item list commands
	public static final String CMD_SET_INDICES = "setIndices";

	/**
	 * The value drops the "Color" part of the name ("setBackground"), so search by the value, not
	 * the constant name, when tracing where it appears. The matching argument key is
	 * ARG_COLOR_BACKGROUND ("bc").
	 */
	public static final String CMD_SET_COLOR_BACKGROUND = "setBackground";

	/**
	 * Value "setForeground"; the matching argument key is ARG_COLOR_FOREGROUND ("fc").
	 */
	public static final String CMD_SET_COLOR_FOREGROUND = "setForeground";

	/**
	 * Value "setHeaderBackground"; the matching argument key is ARG_COLOR_HEADER_BACKGROUND
	 * ("hbc").
	 */
	public static final String CMD_SET_COLOR_HEADER_BACKGROUND = "setHeaderBackground";

	public static final String CMD_SET_COLOR_HEADER_FOREGROUND = "setHeaderForeground";

	/**
	 * Value "setOptionBackground"; the matching argument key is ARG_COLOR_OPTION_BACKGROUND
	 * ("obc"). The option foreground pair below maps to "ofc".
	 */
	public static final String CMD_SET_COLOR_OPTION_BACKGROUND = "setOptionBackground";

	public static final String CMD_SET_COLOR_OPTION_FOREGROUND = "setOptionForeground";

	/**
	 * No ARG_ constant in this interface is named for selection colours, unlike the foreground,
	 * background, option and header colour pairs.
	 */
	public static final String CMD_SET_COLOR_SELECTION_BACKGROUND = "setSelectionBackground";

	public static final String CMD_SET_COLOR_SELECTION_FOREGROUND = "setSelectionForeground";

	public static final String CMD_SET_ICON = "setIcon";

	public static final String CMD_SET_LABEL = "setLabel";

	public static final String CMD_SET_TOOL_TIP_TEXT = "setToolTipText";

	public static final String CMD_SET_ATTRIBUTES = "setAttributes";

	public static final String CMD_SEND_RANGE = "sendRange";

	/**
	 * Same value, "sendAttributes", as EVENT_SEND_ATTRIBUTES.
	 */
	public static final String CMD_SEND_ATTRIBUTES = "sendAttributes";

	public static final String CMD_SET_ACCELERATOR = "setAccelerator";

	public static final String CMD_SET_MNEMONIC = "setMnemonic";

	public static final String CMD_SET_MENU_BAR = "setMenuBar";

	public static final String CMD_SET_POPUP_MENU = "setPopupMenu";

	public static final String CMD_SET_SELECTED_NODES = "setSelectedNodes";

	/**
	 * The singular form "setSelectedIndex" is a prefix of CMD_SET_SELECTED_INDICES
	 * ("setSelectedIndices"), and "setSelected" below is a prefix of both, so only an exact
	 * comparison picks the right one.
	 */
	public static final String CMD_SET_SELECTED_INDEX = "setSelectedIndex";

	public static final String CMD_SET_SELECTED_INDICES = "setSelectedIndices";

	public static final String CMD_SET_SELECTED = "setSelected";

	public static final String CMD_SET_SELECTION_MODE = "setSelectionMode";

	public static final String CMD_BEEP = "beep";

	/**
	 * Short value "setHGap"; the argument key for the gap itself is ARG_HORIZONTAL_GAP ("hg").
	 */
	public static final String CMD_SET_HORIZONTAL_GAP = "setHGap";

	/**
	 * Short value "setVGap"; the argument key for the gap itself is ARG_VERTICAL_GAP ("vg").
	 */
	public static final String CMD_SET_VERTICAL_GAP = "setVGap";

	public static final String CMD_SET_HORIZONTAL_ALIGNMENT = "setHorizontalAlignment";

	public static final String CMD_SET_VERTICAL_ALIGNMENT = "setVerticalAlignment";

	public static final String CMD_SET_ROW = "setRow";

	public static final String CMD_FREE_ALL = "freeAll";

	public static final String CMD_SET_FONT = "setFont";

	public static final String CMD_SET_DECORATION = "setDecoration";

	public static final String CMD_SET_EDITABLE = "setEditable";

	public static final String CMD_SET_ENABLED = "setEnabled";

	/**
	 * Command name for the enabler setting. The argument key is ARG_ENABLER ("enabler"), and the
	 * TYPE_ENABLER_ constants further down name the enabler types.
	 */
	public static final String CMD_SET_ENABLER = "setEnabler";

	public static final String CMD_SET_VISIBLE = "setVisible";

	public static final String CMD_SET_FORM_MODEL = "setFormModel";

	public static final String CMD_SET_FORMAT_STRING = "setFormatString";

	public static final String CMD_SET_RADIO_GROUP = "setRadioGroup";

	public static final String CMD_SET_TAB_PLACEMENT = "setTabPlacement";

	public static final String CMD_SET_DIVIDER_LOCATION = "setDividerLocation";

	public static final String CMD_SET_CONTENTS = "setContents";

	public static final String CMD_SET_TREE_MODEL = "setTreeModel";

	public static final String CMD_SET_TABLE_MODEL = "setTableModel";

	/**
	 * Shares "sendSpecifiedChildren" with EVENT_SEND_SPECIFIED_CHILDREN.
	 */
	public static final String CMD_SEND_SPECIFIED_CHILDREN = "sendSpecifiedChildren";

	/**
	 * Shares "setData" with EVENT_SET_DATA. EVENT_GET_DATA holds "getData", a separate string.
	 */
	public static final String CMD_SET_DATA = "setData";

	public static final String CMD_SET_DATA_TYPE = "setDataType";

	/**
	 * The get counterpart is EVENT_GET_CACHE_DATA ("getCacheData"), not a CMD_ constant.
	 */
	public static final String CMD_SET_CACHE_DATA = "setCacheData";

	public static final String CMD_SET_NOTIFICATION_POLICY = "setNotificationPolicy";

	public static final String CMD_SET_OPTIONAL_EVENTS = "setOptionalEvents";

	public static final String CMD_SET_AUTO_RESIZE = "setAutoResize";

	public static final String CMD_SET_BORDER_PAINTED = "setBorderPainted";

	public static final String CMD_SET_FLOATABLE = "setFloatable";

	public static final String CMD_SET_MARGIN = "setMargin";

	/**
	 * Argument key is ARG_TOOL_BAR_BUTTON_MARGIN ("bm"), which is separate from the plain margin
	 * key "m".
	 */
	public static final String CMD_SET_BUTTON_MARGIN = "setButtonMargin";

	public static final String CMD_SET_VERTICAL = "setVertical";

	public static final String CMD_SET_CURSOR = "setCursor";

	public static final String CMD_SET_DEFAULT_BUTTON = "setDefaultButton";

	/**
	 * The value reads "setDisableOnAction", not "...OnClick", and matches the wording of
	 * ARG_DISABLE_ON_CLICK ("disableOnAction"). Search by the string when tracing it.
	 */
	public static final String CMD_SET_DISABLE_ON_CLICK = "setDisableOnAction";

	public static final String CMD_SET_HELP_CONTEXT = "setHelpContext";

	public static final String CMD_SET_LINE_WRAP = "setLineWrap";

	public static final String CMD_SET_WORD_WRAP = "setWordWrap";

	public static final String CMD_SET_PASSWORD = "setPassword";

	public static final String CMD_SET_RESIZABLE = "setResizable";

	public static final String CMD_SET_WIDTH = "setWidth";

	/**
	 * Value "connectToApp"; the disconnect counterpart below holds "disconnectFromApp".
	 */
	public static final String CMD_CONNECT_TO_APPLICATION = "connectToApp";

	public static final String CMD_DISCONNECT_FROM_APPLICATION = "disconnectFromApp";

	/* Table commands */

	public static final String CMD_COPY_TO_CLIPBOARD = "copy";

	public static final String CMD_CUT_TO_CLIPBOARD = "cut";

	public static final String CMD_PASTE_FROM_CLIPBOARD = "paste";

	public static final String CMD_INSERT_ROWS = "insertRows";

	public static final String CMD_REMOVE_ROWS = "removeRows";

	/**
	 * The value is "flush", which shares no word with the constant name, so a search for "save"
	 * will not find where this string is sent or handled.
	 */
	public static final String CMD_SAVE_INPUT = "flush";

	public static final String CMD_CANCEL_INPUT = "cancelInput";

	public static final String CMD_CHANGE = "change";

	/**
	 * Command value "setValue". The argument key ARG_VALUE and the event EVENT_VALUE_CHANGED both
	 * hold the bare string "value".
	 */
	public static final String CMD_SET_VALUE = "setValue";

	public static final String CMD_SET_SELECTION = "setSelection";

	/**
	 * Value "setVeto". ARG_VETO and EVENT_VETO_REQUEST both hold the bare string "veto".
	 */
	public static final String CMD_SET_VETO = "setVeto";

	// application commands
	public static final String CMD_ADD_U_I_CONNECTION_LISTENER = "addUIConnectionListener";
	
	/**
	 * Same value, "getUILocale", as EVENT_GET_LOCALE, even though the two constant names differ.
	 */
	public static final String CMD_GET_U_I_LOCALE = "getUILocale";
	
	/** The event types */
	public static final String EVENT_CLOSE_REQUEST = "windowClosing";

	/**
	 * The window-related event values all begin with "window"; EVENT_CLOSE_REQUEST holds
	 * "windowClosing" and EVENT_CLOSED holds "windowClosed", which differ only in their endings.
	 */
	public static final String EVENT_HIDDEN = "windowHidden";

	public static final String EVENT_SHOWN = "windowShown";

	public static final String EVENT_ICONIFIED = "windowIconified";

	public static final String EVENT_DEICONIFIED = "windowDeiconified";

	public static final String EVENT_ACTIVATED = "windowActivated";

	public static final String EVENT_DEACTIVATED = "windowDeactivated";

	public static final String EVENT_ACTION = "action";

	/**
	 * Same string as CMD_SYNCHRONIZE.
	 */
	public static final String EVENT_SYNCHRONIZE = "synch";

	public static final String EVENT_DISMISS = "dismiss";

	/**
	 * Holds "veto", the same string as ARG_VETO, so an event name and an argument key coincide
	 * here.
	 */
	public static final String EVENT_VETO_REQUEST = "veto";

	/**
	 * Same string, "init", as CMD_INITIALIZE.
	 */
	public static final String EVENT_INITIALIZE = "init";

	public static final String EVENT_GET_LOOK = "getLook";

	public static final String EVENT_GET_LOOK_AND_FEELS = "getInstalledLookAndFeels";

	public static final String EVENT_GET_LOCALE = "getUILocale";

	public static final String EVENT_GET_USER_PARAMETER = "getUserParameter";

	public static final String EVENT_GET_DATA = "getData";

	public static final String EVENT_GET_CACHE_DATA = "getCacheData";

	public static final String EVENT_SET_DATA = "setData";

	/**
	 * Same string, "reject", as CMD_REJECT.
	 */
	public static final String EVENT_REJECT = "reject";

	public static final String EVENT_SELECT = "select";

	/**
	 * Two-letter value "la", much shorter than the other event names; search for the constant name
	 * rather than the string.
	 */
	public static final String EVENT_LINK_ACTIVATED = "la";

	/**
	 * The event name is "hasChanges", while the argument key ARG_HAS_CHANGES is just "c".
	 */
	public static final String EVENT_HAS_CHANGES = "hasChanges";

	public static final String EVENT_SEND_ATTRIBUTES = "sendAttributes";

	public static final String EVENT_MOVED = "moved";

	public static final String EVENT_RESIZED = "resized";

	/**
	 * Lower-case "sendall". String comparison is case-sensitive, so "sendAll" would not match it.
	 */
	public static final String EVENT_SEND_ALL = "sendall";

	public static final String EVENT_ITEM_INSERTED = "itemInsert";

	public static final String EVENT_MODEL_CHANGED = "modelChanged";

	public static final String EVENT_TAB_CHANGED = "tabChanged";

	public static final String EVENT_SELECTION_CHANGED = "selectionChanged";

	/**
	 * Value "sort". The related argument keys are ARG_SORT_CURRENT_COLUMN ("col") and
	 * ARG_SORT_LAST_COLUMN ("lastcol").
	 */
	public static final String EVENT_SORT_REQUESTED = "sort";

	public static final String EVENT_REQUEST_ATTRIBUTES = "requestAttributes";

	public static final String EVENT_REQUEST_OIDS = "requestOids";

	public static final String EVENT_REQUEST_INDICES = "requestIndices";

	public static final String EVENT_GET_CONTENTS = "getContents";

	/**
	 * Value "setPageError" begins with CMD_SET_PAGE's "setPage", so a prefix test for that command
	 * would also accept this event.
	 */
	public static final String EVENT_LINK_ERROR = "setPageError";

	public static final String EVENT_COLUMN_CHANGED = "columnChanged";

	/**
	 * Holds "value", the same string as ARG_VALUE.
	 */
	public static final String EVENT_VALUE_CHANGED = "value";

	public static final String EVENT_EXPANDED = "nodeExpanded";

	public static final String EVENT_COLLAPSED = "nodeCollapsed";

	public static final String EVENT_SET_HEADER_RENDERER = "setHeaderRenderer";

	public static final String EVENT_SEND_SPECIFIED_CHILDREN = "sendSpecifiedChildren";

	public static final String EVENT_CLOSE_CONFIRMATION_CALLBACK = "closeConfirmationCallback";

	/**
	 * "windowClosed" is a different string from EVENT_CLOSE_REQUEST's "windowClosing".
	 */
	public static final String EVENT_CLOSED = "windowClosed";

	public static final String EVENT_CONNECTION_ADDED = "addedUIConnection";
	
	public static final String EVENT_CONNECTION_REMOVED = "removedUIConnection";
	
	/** The widget types */
	public static final String TYPE_PROGRESS_BAR = "ProgressBar";

	public static final String TYPE_FILLER = "Filler";

	public static final String TYPE_LABEL = "Label";

	public static final String TYPE_HTML_PANE = "HtmlPane";

	public static final String TYPE_BUTTON = "Button";

	/**
	 * Spelled "Checkbox" with a lower-case b. TYPE_CHECKBOX_MENU_ITEM continues the same spelling,
	 * "CheckboxMenuItem".
	 */
	public static final String TYPE_CHECK_BOX = "Checkbox";

	public static final String TYPE_RADIO_BUTTON = "RadioButton";

	public static final String TYPE_TABLE = "Table";

	public static final String TYPE_ROW_MODEL = "RowModel";

	public static final String TYPE_COLUMN = "Column";

	public static final String TYPE_COMBO_BOX = "ComboBox";

	public static final String TYPE_FIELD = "Field";

	public static final String TYPE_LIST = "List";

	public static final String TYPE_TREE = "Tree";

	public static final String TYPE_BOX = "Box";

	public static final String TYPE_NOTEBOOK = "Notebook";

	public static final String TYPE_PAGEBOOK = "Pagebook";

	public static final String TYPE_TOOL_BAR = "ToolBar";

	public static final String TYPE_MENU_BAR = "MenuBar";

	public static final String TYPE_MENU = "Menu";

	public static final String TYPE_MENU_ITEM = "MenuItem";

	public static final String TYPE_CHECKBOX_MENU_ITEM = "CheckboxMenuItem";

	public static final String TYPE_RADIO_BUTTON_MENU_ITEM = "RadioButtonMenuItem";

	public static final String TYPE_SHELL = "Shell";

	public static final String TYPE_APPLICATION = "Application";

	public static final String TYPE_CONTEXT = "Context";

	public static final String TYPE_BROWSER_CONTEXT = "BrowserContext";

	public static final String TYPE_HELP_BROWSER_CONTEXT = "HelpBrowserContext";

	public static final String TYPE_ALERT = "Alert";

	public static final String TYPE_SEPARATOR = "Separator";

	public static final String TYPE_PAGE = "Page";

	public static final String TYPE_BUTTON_GROUP = "ButtonGroup";

	public static final String TYPE_ICON = "Icon";

	public static final String TYPE_CACHED_ICON = "CachedIcon";

	public static final String TYPE_ITEM_LIST = "ItemList";

	public static final String TYPE_TABLE_MODEL = "TableModel";

	public static final String TYPE_TREE_MODEL = "TreeModel";

	/**
	 * Unlike the other type names, this value is a fully qualified Java class name, so it changes
	 * if that class is renamed or moved.
	 */
	public static final String TYPE_TREE_ROW_MODEL = "com.ibm.ulc.ui.lists.UITreeRowModel";

	public static final String TYPE_SPLIT_PANE = "SplitPane";

	/**
	 * The value is just "Decoration"; the word "Proxy" appears only in the constant name.
	 */
	public static final String TYPE_PROXY_DECORATION = "Decoration";

	public static final String TYPE_BORDER = "Border";

	public static final String TYPE_BOX_CELL_ATTRIBUTES = "BoxCellAttributes";

	public static final String TYPE_FORM_MODEL = "FormModel";

	public static final String TYPE_REGULAR_EXPRESSION_VALIDATOR = "RegularExpressionValidator";

	public static final String TYPE_DATE_VALIDATOR = "DateValidator";

	public static final String TYPE_PERCENT_VALIDATOR = "PercentValidator";

	public static final String TYPE_RANGE_VALIDATOR = "RangeValidator";

	public static final String TYPE_STRING_FORMATTER = "StringFormatter";

	public static final String TYPE_COLOR = "Color";

	public static final String TYPE_FONT = "Font";

	public static final String TYPE_SLIDER = "Slider";

	/**
	 * The four enabler types below differ only in their prefix: Xor, Or, Not, And.
	 * TYPE_MANDATORY_AND_ENABLER is a fifth, separate string.
	 */
	public static final String TYPE_ENABLER_XOR = "XorEnabler";

	public static final String TYPE_ENABLER_OR = "OrEnabler";

	public static final String TYPE_ENABLER_NOT = "NotEnabler";

	public static final String TYPE_ENABLER_AND = "AndEnabler";

	public static final String TYPE_MANDATORY_AND_ENABLER = "MandatoryAndEnabler";

	/**
	 * The only type value that starts with ">" and contains parentheses, so it cannot equal any
	 * other TYPE_ value here.
	 */
	public static final String TYPE_COMPOSITE = ">None(Composite)";

	/** The command argument names */
	public static final String ARG_APPLICATION_NAME = "appName";

	/**
	 * Argument key "group", used alongside CMD_SET_RADIO_GROUP ("setRadioGroup").
	 */
	public static final String ARG_RADIO_GROUP = "group";

	public static final String ARG_CHANGES = "changes";

	public static final String ARG_CHILDREN = "children";

	/**
	 * Holds "list", the same string as ARG_SHELLS, so the two keys cannot be told apart by value.
	 */
	public static final String ARG_CHILD_LIST = "list";

	public static final String ARG_CONNECTION_IDENTIFIER = "connectionId";

	public static final String ARG_CONTEXT_IDENTIFIER = "contextId";

	public static final String ARG_CHILD_COUNT = "childCount";

	public static final String ARG_PARENT_CHILD_COUNT = "parentChildCount";

	public static final String ARG_NEW_CHILDREN_COUNT = "howManyNewChildren";

	public static final String ARG_COLUMNS = "cols";

	public static final String ARG_COLUMN_IDENTIFIERS = "columnIds";

	public static final String ARG_SHOULD_GET_CHILDREN = "shouldGetChildren";

	public static final String ARG_SHOULD_RELOAD_CHILDREN = "shouldReloadChildren";

	public static final String ARG_ROW_IDS = "rowids";

	public static final String ARG_LABEL = "label";

	public static final String ARG_LENGTH = "len";

	public static final String ARG_INPUT_EXPRESSION = "inputExp";

	/**
	 * The constant is named for validation, but its value is "regExp".
	 */
	public static final String ARG_VALIDATION_EXPRESSION = "regExp";

	public static final String ARG_FORMAT_STRING = "fs";

	public static final String ARG_DATA = "data";

	public static final String ARG_ROWS = "rows";

	public static final String ARG_ROW = "row";

	public static final String ARG_MODEL = "model";

	public static final String ARG_TABLE_MODEL = "tableModel";

	public static final String ARG_TREE_MODEL = "treeModel";

	public static final String ARG_FORM_MODEL = "formModel";

	public static final String ARG_VALUE = "value";

	public static final String ARG_INTEGER_VALUE = "iv";

	public static final String ARG_CLOSE_BOX_VETO = "closeBoxVeto";

	public static final String ARG_VALUES = "values";

	public static final String ARG_FRACTION_DIGITS = "fracts";

	/**
	 * "c" is also the value of ARG_COMPONENT on the next constant; the two keys are the same
	 * string.
	 */
	public static final String ARG_HAS_CHANGES = "c";

	/**
	 * Same string as ARG_HAS_CHANGES above.
	 */
	public static final String ARG_COMPONENT = "c";

	public static final String ARG_INDEX = "index";

	public static final String ARG_INDICES = "indices";

	public static final String ARG_SELECTED_INDEX = "selectedIndex";

	public static final String ARG_SELECTED_INDICES = "selectedIndices";

	/**
	 * "s" is shared by four keys: this one, ARG_START_SHORT, ARG_FONT_SIZE and ARG_SELECTED_SHORT.
	 */
	public static final String ARG_SELECTED_INDICES_SHORT = "s";

	public static final String ARG_START_INDEX = "startIndex";

	public static final String ARG_STOP_INDEX = "stopIndex";

	public static final String ARG_START = "start";

	/**
	 * One of the four keys holding "s". Its partner ARG_END_SHORT ("e") is the only key with that
	 * value.
	 */
	public static final String ARG_START_SHORT = "s";

	public static final String ARG_END = "end";

	public static final String ARG_END_SHORT = "e";

	public static final String ARG_MAXIMUM_LENGTH = "maxLength";

	public static final String ARG_MAXIMUM_VALUE = "maxValue";

	public static final String ARG_MINIMUM_VALUE = "minValue";

	public static final String ARG_ITEM_LIST = "itemList";

	public static final String ARG_ITEM = "item";

	/**
	 * "a" is shared by three keys: this one, ARG_ATTRIBUTES_SHORT and ARG_REQUEST_ARGUMENT.
	 */
	public static final String ARG_ALIGNMENT_ATTRIBUTE = "a";

	public static final String ARG_TYPE = "type";

	public static final String ARG_ENABLED = "enabled";

	public static final String ARG_VISIBLE = "visible";

	public static final String ARG_SHOWN = "shown";

	public static final String ARG_EDITABLE = "editable";

	public static final String ARG_ATTRIBUTES = "attributes";

	/**
	 * Each long attribute key has a short twin: "attributes"/"a", "attrNames"/"an",
	 * "attrValues"/"av". The "a" here is also used by two other keys.
	 */
	public static final String ARG_ATTRIBUTES_SHORT = "a";

	public static final String ARG_ATTRIBUTE_NAMES = "attrNames";

	public static final String ARG_ATTRIBUTE_NAMES_SHORT = "an";

	public static final String ARG_ATTRIBUTE_VALUES = "attrValues";

	public static final String ARG_ATTRIBUTE_VALUES_SHORT = "av";

	public static final String ARG_IDENTIFIER = "id";

	public static final String ARG_X = "x";

	public static final String ARG_Y = "y";

	/**
	 * "w" is also the value of ARG_WIDGET, so width and widget share one key.
	 */
	public static final String ARG_WIDTH = "w";

	public static final String ARG_HEIGHT = "h";

	public static final String ARG_POSITION = "pos";

	public static final String ARG_HORIZONTAL_SPAN = "hs";

	public static final String ARG_VERTICAL_SPAN = "vs";

	public static final String ARG_HORIZONTAL_ALIGNMENT = "ha";

	public static final String ARG_VERTICAL_ALIGNMENT = "va";

	public static final String ARG_HORIZONTAL_GAP = "hg";

	public static final String ARG_VERTICAL_GAP = "vg";

	public static final String ARG_BUTTON1 = "button1";

	public static final String ARG_BUTTON2 = "button2";

	public static final String ARG_BUTTON3 = "button3";

	public static final String ARG_IDENTIFIERS = "ids";

	/**
	 * The value is "collId", which does not match the constant name; search by the string when
	 * tracing it.
	 */
	public static final String ARG_ATTRIBUTE_NAME = "collId";

	public static final String ARG_OBJECT_IDENTIFIER = "oid";

	// for ranges
	public static final String ARG_OBJECT_IDENTIFIER_RANGE_FROM = "of";

	/**
	 * The range keys come in from/to pairs: object identifiers use "of"/"ot" and indices use
	 * "if"/"it".
	 */
	public static final String ARG_OBJECT_IDENTIFIER_RANGE_TO = "ot";

	public static final String ARG_INDEX_RANGE_FROM = "if";

	public static final String ARG_INDEX_RANGE_TO = "it";

	public static final String ARG_MNEMONIC = "mnemonic";

	public static final String ARG_ACCELERATOR = "accelerator";

	public static final String ARG_MODIFIER = "modifier";

	public static final String ARG_KEY = "key";

	public static final String ARG_KEY_CODE = "keyCode";

	public static final String ARG_ON_KEY_RELEASE = "onKeyRelease";

	public static final String ARG_NODES = "nodes";

	public static final String ARG_SELECTED_NODES = "selectedNodes";

	public static final String ARG_NODE_IDENTIFIERS = "nodeIds";

	public static final String ARG_MODAL = "modal";

	public static final String ARG_PEER_LOCATION = "peerLocation";

	public static final String ARG_HELP_URL = "helpUrl";

	// notebook
	public static final String ARG_TAB = "tab";

	public static final String ARG_RANGES = "ranges";

	// toolbar
	public static final String ARG_FLOATABLE = "floatable";

	/**
	 * "m" is also ARG_TOOL_BAR_MARGIN's value, while the button margin uses "bm".
	 */
	public static final String ARG_MARGIN = "m";

	public static final String ARG_SELECTED = "selected";

	public static final String ARG_HORIZONTAL_ORIENTATION = "horizontal";

	/**
	 * The vertical key is the single letter "v", while its horizontal partner is the full word
	 * "horizontal".
	 */
	public static final String ARG_VERTICAL_ORIENTATION = "v";

	public static final String ARG_COMMAND = "cmd";

	public static final String ARG_DEFAULT = "dflt";

	/**
	 * The value is "dataType", the same text as the tail of CMD_SET_DATA_TYPE ("setDataType"), not
	 * the word "converter".
	 */
	public static final String ARG_CONVERTER = "dataType";

	public static final String ARG_COLORS = "colors";

	public static final String ARG_DIVIDER_LOCATION = "dl";

	// look and feel
	public static final String ARG_LOOK_AND_FEEL_NAME = "name";

	public static final String ARG_LOOK_AND_FEEL_CLASS_NAME = "className";

	/**
	 * Same value, "className", as ARG_LOOK_AND_FEEL_CLASS_NAME.
	 */
	public static final String ARG_LOOK_NAME = "className";

	public static final String ARG_BYTE_ARRAY = "ba";

	// button
	public static final String ARG_DEFAULT_BUTTON = "defaultButton";

	public static final String ARG_TOOL_TIP_TEXT = "tooltip";

	public static final String ARG_MENU_BAR = "menubar";

	public static final String ARG_POPUP_MENU = "popupMenu";

	public static final String ARG_MINIMUM = "min";

	public static final String ARG_MAXIMUM = "max";

	public static final String ARG_SLIDER_PAINT_LABELS = "paintLabels";

	public static final String ARG_SLIDER_MAJOR_TICK_SPACING = "majorts";

	public static final String ARG_SLIDER_MINOR_TICK_SPACING = "minorts";

	public static final String ARG_SLIDER_PAINT_TICKS = "paintTicks";

	public static final String ARG_AUTO_RESIZE = "autoResize";

	public static final String ARG_TAB_PLACEMENT = "tabPlacement";

	public static final String ARG_NOTIFICATION_POLICY = "notificationPolicy";

	public static final String ARG_PREFETCH_COUNT = "prefetchCount";

	public static final String ARG_CACHE_INFO = "ci";

	public static final String ARG_COLUMN_ID = "colId";

	public static final String ARG_FIRST_COLUMN_LABEL = "ulcFirstColumnLabel";

	public static final String ARG_EVENT = "event";

	public static final String ARG_VETO = "veto";

	public static final String ARG_REASON = "reason";

	public static final String ARG_HAS_FOCUS = "hasFocus";

	public static final String ARG_SEED = "seed";

	public static final String ARG_MINOR_VERSION = "minorVersion";

	public static final String ARG_MAJOR_VERSION = "majorVersion";

	public static final String ARG_FONT = "font";

	/**
	 * The font keys are "nm" for name, "st" for style and "s" for size; the size key is one of the
	 * four that hold "s".
	 */
	public static final String ARG_FONT_NAME = "nm";

	public static final String ARG_FONT_STYLE = "st";

	public static final String ARG_FONT_SIZE = "s";

	public static final String ARG_ENABLER = "enabler";

	public static final String ARG_REQUEST = "req";

	public static final String ARG_REQUEST_ARGUMENT = "a";

	/**
	 * Request id key "rid"; the reply id key ARG_REPLY_ID is "rpid", a separate string.
	 */
	public static final String ARG_REQUEST_ID = "rid";

	/**
	 * Same string, "w", as ARG_WIDTH.
	 */
	public static final String ARG_WIDGET = "w";

	public static final String ARG_OBJECT_IDENTIFIERS = "oids";

	public static final String ARG_MESSAGE = "msg";

	public static final String ARG_MODE = "mode";

	public static final String ARG_PARAMETER = "parm";

	public static final String ARG_SIZE = "size";

	public static final String ARG_PARENT = "parent";

	/**
	 * Same string, "type", as ARG_TYPE.
	 */
	public static final String ARG_UI_TYPE = "type";

	public static final String ARG_ROOT_VISIBLE = "rootVisible";

	/**
	 * The colour channels use "r", "g" and "b". The "r" is shared with ARG_SPLIT_PANE_RIGHT.
	 */
	public static final String ARG_COLOR_RED = "r";

	public static final String ARG_COLOR_GREEN = "g";

	public static final String ARG_COLOR_BLUE = "b";

	/**
	 * Colour role keys combine a prefix with "fc" or "bc": no prefix for plain colours, "o" for
	 * option and "h" for header.
	 */
	public static final String ARG_COLOR_FOREGROUND = "fc";

	public static final String ARG_COLOR_BACKGROUND = "bc";

	public static final String ARG_COLOR_OPTION_FOREGROUND = "ofc";

	public static final String ARG_COLOR_OPTION_BACKGROUND = "obc";

	public static final String ARG_COLOR_HEADER_FOREGROUND = "hfc";

	public static final String ARG_COLOR_HEADER_BACKGROUND = "hbc";

	public static final String ARG_LINE_WRAP = "linewrap";

	public static final String ARG_WORD_WRAP = "wordwrap";

	public static final String ARG_BORDER_PAINTED = "borderPainted";

	public static final String ARG_HELP_CONTEXT = "hc";

	public static final String ARG_PASSWORD = "password";

	public static final String ARG_REPLY_ID = "rpid";

	public static final String ARG_RESIZABLE = "resizable";

	public static final String ARG_BEEP_ON_ERROR = "beepOnError";

	public static final String ARG_NOTIFY_PAGE_CHANGE = "pageChangeEvent";

	public static final String ARG_HORIZONTAL_TEXT_POSITION = "htp";

	public static final String ARG_DISABLE_ON_CLICK = "disableOnAction";

	public static final String ARG_PRELOAD = "preload";

	public static final String ARG_CURRENT_PAGE_LABEL = "page";

	public static final String ARG_PRELOAD_COLUMNS = "preloadColumns";

	public static final String ARG_SORT_CURRENT_COLUMN = "col";

	public static final String ARG_SORT_LAST_COLUMN = "lastcol";

	public static final String ARG_ROW_HEIGHT = "rowHeight";

	public static final String ARG_TOOL_BAR_MARGIN = "m";

	public static final String ARG_TOOL_BAR_BUTTON_MARGIN = "bm";

	public static final String ARG_SELECTED_SHORT = "s";

	/**
	 * "l" is also ARG_SELECTION_LENGTH's value. The right side uses "r", which is shared with
	 * ARG_COLOR_RED.
	 */
	public static final String ARG_SPLIT_PANE_LEFT = "l";

	public static final String ARG_SPLIT_PANE_RIGHT = "r";

	public static final String ARG_BROWSER_PATH = "bp";

	public static final String ARG_LOCALE_LANGUAGE = "lang";

	public static final String ARG_LOCALE_COUNTRY = "country";

	/**
	 * Unlike the neighbouring keys, this value is wrapped in angle brackets: "<default>".
	 */
	public static final String ARG_LOCALE_DEFAULT = "<default>";

	public static final String ARG_LABEL_SELECTOR = "labelId";

	public static final String ARG_ICON_SELECTOR = "iconId";
	
	public static final String ARG_SELECTION_MODE = "selectionMode";

	public static final String ARG_CLIENT_DATA = "clientData";

	public static final String ARG_ICON = "icon";

	public static final String ARG_LABELS = "labels";

	public static final String ARG_URL = "url";

	public static final String ARG_ERROR = "error";

	public static final String ARG_RENDERER = "renderer";

	public static final String ARG_HEADER_RENDERER = "hrenderer";

	public static final String ARG_UPDATE = "update";

	public static final String ARG_MANDATORY_STYLE = "style";

	public static final String ARG_OPTIONAL_CALLBACKS = "oe";

	/**
	 * Selection is described by "o" (offset), "l" (length) and "t" (type); the "l" is shared with
	 * ARG_SPLIT_PANE_LEFT.
	 */
	public static final String ARG_SELECTION_OFFSET = "o";

	public static final String ARG_SELECTION_LENGTH = "l";

	public static final String ARG_SELECTION_TYPE = "t";

	public static final String ARG_CURSOR = "cursor";

	/**
	 * Same string, "list", as ARG_CHILD_LIST.
	 */
	public static final String ARG_SHELLS = "list";

	public static final String ARG_LOCALE = "locale";

	/** Font name constants */
	public static final String FONT_NAME_DIALOG = "dialog";

	/**
	 * These five values are, in lower case, the five logical font family names the Java platform
	 * defines: Dialog, DialogInput, Monospaced, SansSerif and Serif.
	 */
	public static final String FONT_NAME_DIALOG_INPUT = "dialoginput";

	public static final String FONT_NAME_MONOSPACED = "monospaced";

	public static final String FONT_NAME_SANSSERIF = "sansserif";

	public static final String FONT_NAME_SERIF = "serif";

}

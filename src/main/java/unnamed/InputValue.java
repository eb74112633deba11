/*
 * Wraps one string held in field 1 of its settings node; the node-taking constructor builds a new
 * node when none is set.
 */
package unnamed;

public final class InputValue extends BaseSettings {

	public InputValue(MessageNode n){
		super(n);
		if (node == null) {
			node = new MessageNode(0, "InputValue", 1, 44);
		}
	}
    
    public InputValue(String value){
        this();
        setValue(value);
    }
    
    public InputValue(){
    	super("InputValue", 44);
    }
    
  //输入url
    public final void setValue(String v){
    	setString(1, "value", v);
    }
    
    public final String getValue(){
    	return getString(1);
    }
}

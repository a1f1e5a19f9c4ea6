package type;

import java.io.Serializable;

/**
 * Holds a reference to a {@link TypeFactory}.
 */

@SuppressWarnings("serial")
public class TypeFactoryRef implements Serializable {
    private final static long serialVersionUID = 1L;
    protected final TypeFactory factory;
    
    public TypeFactoryRef(TypeFactory f) {
        factory = f;
    }


}

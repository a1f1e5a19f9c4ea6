package type;

import java.io.Serializable;

import databind.JavaType;

/**
 * Class used for creating concrete type instances.
 */
@SuppressWarnings("serial")
public final class TypeFactory
    implements Serializable
{
    private final static long serialVersionUID = 1;

    private final static JavaType[] NO_TYPES = new JavaType[0];

    /**
     * Globally shared singleton instance.
     */
    protected final static TypeFactory INSTANCE = new TypeFactory();

    protected final static SimpleType STRING_TYPE = new SimpleType(String.class);

    protected final static SimpleType BOOLEAN_TYPE = new SimpleType(Boolean.TYPE);

    protected final static SimpleType INT_TYPE = new SimpleType(Integer.TYPE);

    protected final static SimpleType LONG_TYPE = new SimpleType(Long.TYPE);


    /**
     * Additional type modifiers; none are set.
     */
    protected final TypeModifier[] modifiers;

    protected final com.fasterxml.jackson.databind.util.LRUMap<ClassKey, JavaType> typeCache =
            new com.fasterxml.jackson.databind.util.LRUMap<ClassKey, JavaType>(16, 100);



    /**
     * Reference wrapper holding this factory instance.
     */
    protected final TypeFactoryRef factoryRef = new TypeFactoryRef(this);

    /**
     * Constructor used for creating the global singleton instance.
     */
    private TypeFactory()
    {
        modifiers = null;
    }



    public static TypeFactory getInstance() {
        return INSTANCE;
    }

    
    public JavaType constructType(Class<?> type)
    { 
    	return new SimpleType(type);
    }
}

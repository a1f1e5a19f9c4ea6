package type;

import databind.JavaType;

/**
 * Base type used for all built-in concrete type classes.
 * Extends basic {@link JavaType} with shared additional
 * functionality.
 */
public abstract class TypeBase extends JavaType
{
    private static final long serialVersionUID = -3581199092426900829L;

    /**
     * Cached human-readable description
     */
    transient volatile String cachedDescription;

    protected TypeBase(Class<?> raw, int additionalHash, Object valueHandler, Object typeHandler, boolean asStatic) {
        super(raw, additionalHash, valueHandler, typeHandler, asStatic);
    }

    @Override
    public String getDescription()
    {
        String desc = cachedDescription;
        if (desc == null) {
            desc = buildDescription();
        }
        return desc;
    }
    
    /**
     * Overridable method for constructing and return human-readable description of 
     * the type, to be returned from {@link #getDescription()}
     */
    protected abstract String buildDescription();
}

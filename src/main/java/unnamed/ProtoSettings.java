/*
 * Message type with three string fields and two int fields. A single DEFAULT_INSTANCE is created
 * and registered when the class loads. dispatchMethod answers numbered requests for that default,
 * for new instances, for builders and for schema data.
 */
package unnamed;

public final class ProtoSettings extends ProtoMessageBase
{
    private static final ProtoSettings DEFAULT_INSTANCE;
    private int flags;
    private int count;
    private String name;
    private String value;
    private String description;
    
    /**
     * Strings start as empty strings rather than null.
     */
    public ProtoSettings() {
        this.name = "";
        this.value = "";
        this.description = "";
    }
    
    @Override
    public final Object dispatchMethod(final int n, final ProtoMessageBase type) {
        // Codes 1 through 6 map to cases 0 through 5. Code 1 returns the byte 1, code 3 returns
        // the schema info, code 4 returns a new empty message, code 5 returns a builder seeded
        // with the default, and code 6 returns the default itself. Code 2 and any unknown code
        // return null.
        switch (n - 1) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new MessageSchemaInfo(ProtoSettings.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "" });
            }
            case 3: {
                return new ProtoSettings();
            }
            case 4: {
                return new MessageBuilder(ProtoSettings.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoSettings.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
    
    static {
        ProtoMessageBase.registerDefault(ProtoSettings.class, DEFAULT_INSTANCE = new ProtoSettings());
    }
}

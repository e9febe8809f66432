package host;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the packer's native string table behind app.strings.NativeStrings. Id N gives a
 * neutral token made from N ("s" + N) unless the run's settings give "string.N" another value.
 * The (Class, int) form gives each static String or int field of the class that its code never
 * assigns a distinct value made from the id and the field's place.
 */
@Implements(className = "app.strings.NativeStrings")
public class ShadowNativeStrings {
    @Implementation
    protected static String a(int id) {
        return Settings.get("string." + id, "s" + id);
    }

    @Implementation
    protected static void a(Class<?> type, int id) {
        Set<String> assigned = assignedFields(type);
        int place = 0;
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            place++;
            if (assigned.contains(field.getName())) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (field.getType() == String.class && field.get(null) == null) {
                    field.set(null, "s" + id + "." + place);
                } else if (field.getType() == int.class && field.getInt(null) == 0) {
                    field.setInt(null, id * 32 + place);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Names of the static fields of the class that its own code assigns. */
    private static Set<String> assignedFields(Class<?> type) {
        Set<String> names = new HashSet<>();
        String owner = type.getName().replace('.', '/');
        try (InputStream in = type.getClassLoader().getResourceAsStream(owner + ".class")) {
            if (in == null) {
                return names;
            }
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitFieldInsn(int opcode, String fieldOwner, String fieldName, String fieldDescriptor) {
                            if (opcode == Opcodes.PUTSTATIC && fieldOwner.equals(owner)) {
                                names.add(fieldName);
                            }
                        }
                    };
                }
            }, ClassReader.SKIP_DEBUG);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }
}

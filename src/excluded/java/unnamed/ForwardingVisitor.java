/*
 * Relays visitor callbacks one level down. Each of its thirteen on-methods passes its arguments,
 * unchanged and in the same order, to the same method of delegate, and does nothing when delegate
 * is null. No method returns a value or reports whether it forwarded, so a caller cannot tell a
 * relayed call from a skipped one.
 */
package unnamed;

public class ForwardingVisitor {
    /**
     * Every method reads this field and tests it for null right before forwarding.
     */
    public final ForwardingVisitor delegate = null;

    public void onEnd() {
        if (this.delegate != null) {
            // Because the delegate is itself a ForwardingVisitor, the end signal passes down level
            // by level until a null delegate is reached.
            this.delegate.onEnd();
        }
    }

    public void onAttribute(final int pos, final NodeInfo ni) {
        if (this.delegate != null) {
            this.delegate.onAttribute(pos, ni);
        }
    }

    public void onBinaryAttribute(final int targetType, final NodeInfo ctorOrMethodArr,
            final int offset, final int length, final int paramIndex, final byte[] anno) {
        if (this.delegate != null) {
            // The anno array is handed on by reference, so the delegate sees the caller's bytes
            // and any change it makes to them is visible to the caller.
            this.delegate.onBinaryAttribute(targetType, ctorOrMethodArr, offset, length,
                    paramIndex, anno);
        }
    }

    public void onObject(final NodeInfo none, final int objTypeCP) {
        if (this.delegate != null) {
            this.delegate.onObject(none, objTypeCP);
        }
    }

    public void onArray(final NodeInfo classCP, final int dimensions, final int selfIndex) {
        if (this.delegate != null) {
            this.delegate.onArray(classCP, dimensions, selfIndex);
        }
    }

    public void onReference(final NodeInfo ct, final int superCP, final int flags,
            final NodeInfo first, final byte[] second) {
        if (this.delegate != null) {
            this.delegate.onReference(ct, superCP, flags, first, second);
        }
    }

    public void onMethodDefinition(final NodeInfo none, final int methodIndex,
            final NodeInfo target, final NodeInfo typePrototype, final int index,
            final NodeArgument[] annotations, final NodeArgument[] types) {
        if (this.delegate != null) {
            // Both NodeArgument arrays are passed by reference as well, annotations first and then
            // types.
            this.delegate.onMethodDefinition(none, methodIndex, target, typePrototype, index,
                    annotations, types);
        }
    }

    public void onBinaryReference(final NodeInfo none, final int methodIndex, final NodeInfo target,
            final byte[] typePrototype) {
        if (this.delegate != null) {
            this.delegate.onBinaryReference(none, methodIndex, target, typePrototype);
        }
    }

    public void onIntAttribute(final int type, final NodeInfo none) {
        if (this.delegate != null) {
            this.delegate.onIntAttribute(type, none);
        }
    }

    public void onAnnotation(final NodeInfo methodIndex, final int target) {
        if (this.delegate != null) {
            this.delegate.onAnnotation(methodIndex, target);
        }
    }

    public void onField(final NodeInfo typePrototype, final int index,
            final int superCP) {
        if (this.delegate != null) {
            this.delegate.onField(typePrototype, index, superCP);
        }
    }

    public void onParameter(NodeInfo fieldIndex, int fieldSig, int fieldRef) {
        if (this.delegate != null) {
            this.delegate.onParameter(fieldIndex, fieldSig, fieldRef);
        }
    }

    public void onLocal(NodeInfo none, int slotIndex, int fieldRef) {
        if (this.delegate != null) {
            this.delegate.onLocal(none, slotIndex, fieldRef);
        }
    }
}

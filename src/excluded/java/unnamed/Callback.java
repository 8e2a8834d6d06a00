/*
 * Declares two notifications about an Attachable, one when it is attached and one when it is
 * detached.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface Callback {

    void onAttached(@NonNull Attachable attachable);

    void onDetached(@NonNull Attachable attachable);
}

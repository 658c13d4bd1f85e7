// Stand-in for the Facebook core SDK's callback manager (a stand-in, not the SDK itself): it takes
// activity results and says whether one of its callbacks handled them.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

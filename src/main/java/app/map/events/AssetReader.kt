package app.map.events

import android.content.Context
import errors.ErrorDispatcher

/** The context whose assets hold the controller script, and where read errors go. */
class AssetReader(val context: Context, val errorDispatcher: ErrorDispatcher)

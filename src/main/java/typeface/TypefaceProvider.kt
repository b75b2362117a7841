package typeface

/** Gives typefaces; the host hands it in. */
interface TypefaceProvider

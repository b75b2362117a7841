package encoding

/** Source encoder handed to a map web view when it is built. */
class Base64Encoder

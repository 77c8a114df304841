/* Stand-in for the device library "engttsengine" (EnglishTTSJNIInterface, the English engine): see tts_standin.h. */
#include "tts_standin.h"

TTS_STANDIN(com_wellelor_texttospeechservice_EnglishTTSJNIInterface)

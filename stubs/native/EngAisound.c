/* Stand-in for the device library "EngAisound" (SecondEnglishTTSJNIInterface, the direct player's English engine): see tts_standin.h. */
#include "tts_standin.h"

TTS_STANDIN(com_wellelor_tts_SecondEnglishTTSJNIInterface)

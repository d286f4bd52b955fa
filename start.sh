#!/usr/bin/env bash
# Starts the stand-in promo server (stubs/crossPromo) on 127.0.0.1, then the game pointed at it.
set -e
cd "$(dirname "$0")"
port=${PROMO_PORT:-8035}
python3 -m http.server "$port" --bind 127.0.0.1 --directory stubs >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q compile exec:java -DcrossPromo.url="http://127.0.0.1:$port/crossPromo/"

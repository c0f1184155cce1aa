#!/usr/bin/env python3
"""Stand-in for the analytics server that GameTrack posts to (it can't be had here): prints each
JSON event it receives. It listens where the manifest's TRACK_SERVER_URL points: localhost:8360."""
from http.server import BaseHTTPRequestHandler, HTTPServer


class Receiver(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        print(self.path, body.decode("utf-8"), flush=True)
        self.send_response(200)
        self.end_headers()


HTTPServer(("localhost", 8360), Receiver).serve_forever()
